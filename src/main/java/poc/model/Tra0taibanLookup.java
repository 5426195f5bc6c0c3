/*
 * JPA entity whose rows hold a partition number and an offset together with rapporto, filOrigine
 * and iban strings, read and written through plain accessors. Rows are found by their rapporto and
 * filOrigine pair through Tra0taibanLookupRepo, which takes the one with the highest id.
 */
package poc.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class Tra0taibanLookup implements Serializable {
		
	/**
	 * Fixed version number needed for Java serialization of the entity.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The database identity column assigns this value, so id stays null until the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)	
	private Long id;
	private Integer topicPartition;
	private Integer partitionOffset;
	private String rapporto;
	private String filOrigine;
	private String iban;
	
	public String getIban() {
		return iban;
	}
	
	public void setIban(String iban) {
		this.iban = iban;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getTopicPartition() {
		return topicPartition;
	}
	public void setTopicPartition(Integer topicPartition) {
		this.topicPartition = topicPartition;
	}
	public Integer getPartitionOffset() {
		return partitionOffset;
	}
	public void setPartitionOffset(Integer partitionOffset) {
		this.partitionOffset = partitionOffset;
	}
	public String getRapporto() {
		return rapporto;
	}
	public void setRapporto(String rapporto) {
		this.rapporto = rapporto;
	}
	public String getFilOrigine() {
		return filOrigine;
	}
	public void setFilOrigine(String filOrigine) {
		this.filOrigine = filOrigine;
	}
	
}
