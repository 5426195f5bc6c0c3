// Stand-in for the Kafka cluster of a run: starts the real Apache Kafka broker, through
// spring-kafka-test's EmbeddedKafkaBroker, on localhost:9092 with the project's topics.
import org.slf4j.LoggerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

public class KafkaBroker {

	public static void main(String[] args) throws Exception {
		((Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.WARN);
		EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 2, "cae0master", "cae0master-iban").kafkaPorts(9092);
		broker.afterPropertiesSet();
		System.out.println("Kafka started on " + broker.getBrokersAsString());
		Thread.currentThread().join();
	}

}
