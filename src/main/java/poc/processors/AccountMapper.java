/*
 * Copies the iban entry of the lookup header into the body map under TA05_IBAN and returns that
 * same changed map.
 */
package poc.processors;

import java.util.Map;

import org.apache.camel.Body;
import org.apache.camel.language.Simple;
import org.springframework.stereotype.Component;

@Component
public class AccountMapper {
	
	public Map<String, Object> process(@Simple("${headers.lookup[iban]}") String iban, @Body Map<String, Object> body) {
		body.put("TA05_IBAN", iban);
		return body;
	}

}
