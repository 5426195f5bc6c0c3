/*
 * Declares two REST endpoints served through the servlet component, and one Kafka-to-Kafka route.
 * Each inbound record is parsed into a JSON map. Its TA05_RAPPORTO and TA05_FIL_ORIGINE values
 * drive a repository lookup. The result travels as the lookup header into accountMapper, and the
 * returned body is written back out as JSON.
 */
package poc;

import java.util.Map;

import org.apache.camel.builder.RouteBuilder;
import org.apache.camel.model.dataformat.JsonLibrary;
import org.springframework.stereotype.Component;

/**
 * The project's routes: Kafka records over HTTP, and the IBAN enrichment of account records.
 */
@Component
public class Routes extends RouteBuilder {

	@Override
	public void configure() {
		restConfiguration().component("servlet");
		// The path segments arrive as headers named topic, partition and offset. The test reaches
		// these endpoints under /camel, which is the Camel servlet's default mapping.
		rest().get("/browse/{topic}/{partition}/{offset}")
				.to("bean:kafkaTopicBrowser?method=browse(${header.topic}, ${header.partition}, ${header.offset})")
			.get("/transform").to("bean:myTransformer?method=transform()");

		// The lookup row becomes a Map, where AccountMapper's ${headers.lookup[iban]} finds it.
		getContext().getGlobalOptions().put("CamelJacksonEnableTypeConverter", "true");
		// When no row matches, the record still goes through. In the test, E2 has no row, comes
		// out without TA05_IBAN and keeps its other fields.
		from("kafka:{{kafka.topic.in}}?groupId={{kafka.group}}&autoOffsetReset={{kafka.reset}}")
			.unmarshal().json(JsonLibrary.Jackson, Map.class)
			.setHeader("lookup", method("tra0taibanLookupRepo",
					"findFirstByRapportoAndFilOrigineOrderByIdDesc(${body[TA05_RAPPORTO]}, ${body[TA05_FIL_ORIGINE]})")
					.convertTo(Map.class))
			.bean("accountMapper", "process")
			.marshal().json(JsonLibrary.Jackson)
			.to("kafka:{{kafka.topic.out}}");
	}

}
