/*
 * Spring Data repository for Tra0taibanLookup rows keyed by a Long id. Its derived query returns
 * the newest row for a rapporto and filOrigine pair, meaning the one with the highest id.
 */
package poc.repo;

import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;

import poc.model.Tra0taibanLookup;

public interface Tra0taibanLookupRepo extends PagingAndSortingRepository<Tra0taibanLookup, Long> {

	/**
	 * Returns null when no row matches both values.
	 */
	Tra0taibanLookup findFirstByRapportoAndFilOrigineOrderByIdDesc(
			@Param("rapporto") String rapporto, 
			@Param("filOrigine") String filOrigine
		);
	
}
