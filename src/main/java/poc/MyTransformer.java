/*
 * Reads one record from a fixed Kafka partition on request. At bean startup, init builds a
 * consumer from the Camel Kafka component's consumer settings and targets partition 1 of topic
 * cae0master. transform then points that consumer at offset 1 and polls for up to one second, and
 * stop closes it at shutdown. init must run before transform.
 */
package poc;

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

@Component("myTransformer")
public class MyTransformer {

	@Autowired
	private KafkaComponent kafkaComponent;
	/**
	 * One consumer is created per bean and reused by every transform call.
	 */
	private KafkaConsumer<String, String> consumer;
	private TopicPartition topicPartition;

	@PostConstruct
	public void init() {
		Properties p = kafkaComponent.getConfiguration().createConsumerProperties();
		// No offsets are committed anywhere here, because each read sets its own position with
		// seek.
		p.setProperty("enable.auto.commit", "false");
		p.setProperty("bootstrap.servers", kafkaComponent.getConfiguration().getBrokers());
		System.out.println(p);
		this.consumer = new KafkaConsumer<String, String>(p);
		// Partitions are numbered from 0, so this is the topic's second partition.
		this.topicPartition = new TopicPartition("cae0master", 1);
	}

	public  String transform() {
		consumer.assign(Arrays.asList(topicPartition));
		// The seek runs on every call, so each poll starts again at offset 1 instead of continuing
		// from the previous poll.
		consumer.seek(topicPartition, 1);
		ConsumerRecords<String, String> records = consumer.poll(Duration.ofMillis(1000));
		// null when the poll returns nothing for this partition within one second.
		List<ConsumerRecord<String, String>> list = records.records(topicPartition);
		// Only the first record's value is kept, and the rest of the polled batch is discarded.
		return list.isEmpty() ? null : list.get(0).value();
	}
	
	@PreDestroy
	void stop() {
		this.consumer.close();
	}
}
