/*
 * Runs the whole application against an embedded Kafka broker with two partitions per topic, on a
 * random web port. The tests cover the browse and transform endpoints, the Spring Data REST search
 * and the enrichment route, end to end. Each test writes records with its own producer or adds
 * rows over REST, then reads the endpoint or topic back. All tests share one broker and one
 * repository, so each uses its own keys (S1, E1, E2) and its own topic or partition.
 */
package poc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.ConsumerTemplate;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.test.context.junit4.SpringRunner;

import com.fasterxml.jackson.databind.ObjectMapper;

import poc.model.Tra0taibanLookup;

/**
 * The property points Camel's Kafka component at the embedded broker, whose address
 * spring-kafka-test publishes as spring.embedded.kafka.brokers.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT,
		properties = "camel.component.kafka.configuration.brokers=${spring.embedded.kafka.brokers}")
@EmbeddedKafka(partitions = 2, topics = { "cae0master", "cae0master-iban", "browse" })
public class ApplicationTest {

	@Autowired
	private TestRestTemplate rest;
	@Autowired
	private EmbeddedKafkaBroker kafka;
	@Autowired
	private ConsumerTemplate consumer;

	// Sends with a null key to an explicit partition. It blocks on get() until the broker
	// acknowledges, so the record can be read at the next step.
	private void send(String topic, int partition, String value) throws Exception {
		try (KafkaProducer<Integer, String> producer = new KafkaProducer<>(KafkaTestUtils.producerProps(kafka))) {
			producer.send(new ProducerRecord<>(topic, partition, null, value)).get();
		}
	}

	// The response is ignored. The search tests rely on a later post getting a higher id, so the
	// row added last counts as the newest.
	private void addRow(String rapporto, String filOrigine, String iban) {
		Tra0taibanLookup row = new Tra0taibanLookup();
		row.setRapporto(rapporto);
		row.setFilOrigine(filOrigine);
		row.setIban(iban);
		rest.postForEntity("/tra0taibanLookups", row, String.class);
	}

	@Test
	public void browseReturnsTheRecordAtTheOffsetAndNothingPastTheEnd() throws Exception {
		for (int i = 0; i < 3; i++) {
			send("browse", 1, "record " + i);
		}
		// Offsets start at 0, so offset 1 of partition 1 holds "record 1". Offset 3 lies past the
		// last record and gives no body.
		assertEquals("record 1", rest.getForObject("/camel/browse/browse/1/1", String.class));
		assertNull(rest.getForObject("/camel/browse/browse/1/3", String.class));
	}

	@Test
	public void transformReadsOffsetOneOfPartitionOne() throws Exception {
		// Only the enrichment test writes to cae0master, and it uses partition 0. Partition 1 is
		// therefore empty here, whatever order the tests run in.
		assertNull(rest.getForObject("/camel/transform", String.class));
		send("cae0master", 1, "{\"TA05_RAPPORTO\":\"T0\"}");
		send("cae0master", 1, "{\"TA05_RAPPORTO\":\"T1\"}");
		// T0 sits at offset 0 and T1 at offset 1, so the endpoint returns T1's JSON unchanged.
		assertEquals("{\"TA05_RAPPORTO\":\"T1\"}", rest.getForObject("/camel/transform", String.class));
	}

	@Test
	public void searchReturnsTheNewestRowOfThePair() {
		addRow("S1", "F1", "IT00OLD");
		addRow("S1", "F1", "IT60NEW");
		// This row is added last but has another filOrigine, so the search must not return it.
		addRow("S1", "F2", "IT99OTHER");
		Map<?, ?> row = rest.getForObject("/tra0taibanLookups/search/findFirstByRapportoAndFilOrigineOrderByIdDesc"
				+ "?rapporto=S1&filOrigine=F1", Map.class);
		assertEquals("IT60NEW", row.get("iban"));
	}

	@Test
	public void enrichmentSetsTheNewestIban() throws Exception {
		addRow("E1", "F1", "IT00OLD");
		addRow("E1", "F1", "IT60NEW");
		send("cae0master", 0, "{\"TA05_RAPPORTO\":\"E1\",\"TA05_FIL_ORIGINE\":\"F1\",\"N\":1}");
		send("cae0master", 0, "{\"TA05_RAPPORTO\":\"E2\",\"TA05_FIL_ORIGINE\":\"F1\",\"N\":2}");
		Map<Object, Map<?, ?>> out = new HashMap<>();
		// Records are stored by TA05_RAPPORTO, so the order in which they arrive does not matter.
		// The loop stops once both keys are seen, or after ten reads.
		for (int i = 0; i < 10 && !(out.containsKey("E1") && out.containsKey("E2")); i++) {
			String value = consumer.receiveBody("kafka:cae0master-iban?groupId=test&autoOffsetReset=earliest", 10000, String.class);
			Map<?, ?> record = new ObjectMapper().readValue(value, Map.class);
			out.put(record.get("TA05_RAPPORTO"), record);
		}
		assertEquals("IT60NEW", out.get("E1").get("TA05_IBAN"));
		assertEquals("F1", out.get("E1").get("TA05_FIL_ORIGINE"));
		// With no matching row, E2 gets no IBAN. Its N field survives the round trip and parses
		// back as the Integer 2.
		assertNull(out.get("E2").get("TA05_IBAN"));
		assertEquals(2, out.get("E2").get("N"));
	}

}
