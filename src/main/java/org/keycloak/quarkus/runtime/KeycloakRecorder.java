package org.keycloak.quarkus.runtime;

import java.util.Arrays;
import java.util.Set;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.jboss.logmanager.ExtLogRecord;

/**
 * Start-up steps of the server that Quarkus records at build time.
 */
public class KeycloakRecorder {

    private static final String UNSUPPORTED_PROPERTIES = "sets unsupported properties";

    private static final Logger HIBERNATE_PROVIDER_LOGGER = Logger
            .getLogger("io.quarkus.hibernate.orm.runtime.FastBootHibernatePersistenceProvider");

    private static volatile Set<String> hibernateUnsupportedProperties = Set.of();

    /**
     * Keeps the Hibernate properties that the server sets on purpose, so that the warning Quarkus
     * gives for them is kept out of the log.
     */
    public void setHibernateUnsupportedProperties(Set<String> properties) {
        hibernateUnsupportedProperties = Set.copyOf(properties);
        HIBERNATE_PROVIDER_LOGGER.setFilter(KeycloakRecorder::isLoggable);
    }

    private static boolean isLoggable(LogRecord record) {
        String message = record instanceof ExtLogRecord ? ((ExtLogRecord) record).getFormattedMessage() : record.getMessage();
        if (message == null || !message.contains(UNSUPPORTED_PROPERTIES)) {
            return true;
        }
        int start = message.lastIndexOf(": [");
        if (start < 0 || !message.endsWith("]")) {
            return true;
        }
        return !hibernateUnsupportedProperties
                .containsAll(Arrays.asList(message.substring(start + 3, message.length() - 1).split(", ")));
    }
}
