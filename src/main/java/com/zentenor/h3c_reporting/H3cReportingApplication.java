/*
 * Starts the Spring Boot application and enables caching and scheduled tasks, so cache and
 * scheduling annotations anywhere in the context take effect.
 */
package com.zentenor.h3c_reporting;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableCaching
@EnableScheduling
public class H3cReportingApplication {
    public static void main(String[] args) {
        SpringApplication.run(H3cReportingApplication.class, args);
    }
}
