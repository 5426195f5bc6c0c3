/*
 * Boots one Spring context from package poc downward, so component scanning registers the route
 * builder and the beans its routes call by name.
 */
package poc;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the back end: the Camel routes, the REST repository and Tomcat.
 */
@SpringBootApplication
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

}
