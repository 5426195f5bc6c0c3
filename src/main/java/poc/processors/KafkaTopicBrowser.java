/*
 * Reads a single record value from any topic, partition and offset the caller chooses. init builds
 * one consumer from the Camel Kafka component's consumer properties with auto-commit off. browse
 * points that consumer at the requested position and polls for up to one second, and stop closes
 * it at shutdown. The consumer and topicPartition are shared across calls, and KafkaConsumer is
 * not thread-safe, so browse calls must not run concurrently.
 */
package poc.processors;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.camel.component.kafka.KafkaComponent;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class KafkaTopicBrowser {

	@Autowired
	private KafkaComponent kafkaComponent;
	private KafkaConsumer<String, String> consumer;
	private TopicPartition topicPartition;

	@PostConstruct
	public void init() {
		Properties p = kafkaComponent.getConfiguration().createConsumerProperties();
		p.setProperty("enable.auto.commit", "false");
		p.setProperty("bootstrap.servers", kafkaComponent.getConfiguration().getBrokers());
		System.out.println(p);
		consumer = new KafkaConsumer<String, String>(p);
	}

	public String browse(String topic, int partition, int offset) {
		// This field is overwritten on every call and holds only the most recent request.
		topicPartition = new TopicPartition(topic, partition);
		// assign replaces any earlier assignment, so only the partition requested now is read.
		consumer.assign(Arrays.asList(topicPartition));
		// For browse("t", 0, 5), the poll starts at offset 5, so the returned value comes from the
		// first record at or after that offset.
		consumer.seek(topicPartition, offset);
		ConsumerRecords<String, String> records = consumer.poll(Duration.ofMillis(1000));
		// Only the first record is returned, or null if none arrives within one second.
		List<ConsumerRecord<String, String>> list = records.records(topicPartition);
		return list.isEmpty() ? null : list.get(0).value();
	}
	
	@PreDestroy
	void stop() {
		this.consumer.close();
	}
}
