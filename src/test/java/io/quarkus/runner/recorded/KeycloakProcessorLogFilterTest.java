/*
 * Attaches a recording handler to the Hibernate persistence-provider logger and runs the recorded
 * filter step. It then logs the unsupported-properties warning twice, with different property
 * sets. The first set, holding only entries the filter accepts, must leave no record. The set with
 * hibernate.generate_statistics must still be logged, and so must an unrelated warning from the
 * same logger.
 */
package io.quarkus.runner.recorded;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.quarkus.hibernate.orm.runtime.FastBootHibernatePersistenceProvider;
import io.quarkus.runtime.StartupContext;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.keycloak.quarkus.runtime.TestServer;

class KeycloakProcessorLogFilterTest {

    /**
     * Kept in a field so the weakly held logger stays reachable for the whole test.
     */
    private Logger logger; // holds the recording handler

    /**
     * A thread-safe list, since publish runs on whichever thread logs.
     */
    private final List<String> logged = new CopyOnWriteArrayList<>();

    @Test
    void dropsTheWarningOnlyWhenEveryPropertyIsInTheSet() {
        logger = TestServer.recordHibernateProviderLog(logged);
        // Installs the filter before any warning below is logged.
        new KeycloakProcessor$prepareKeycloakLogFilter2020436198().deploy(new StartupContext());

        warn(Set.of("hibernate.order_inserts", "kc.query.deleteUserConsentsByRealm[native]"));
        assertEquals(List.of(), logged);
        warn(Set.of("hibernate.order_inserts", "hibernate.generate_statistics"));
        org.jboss.logging.Logger.getLogger(FastBootHibernatePersistenceProvider.class).warn("Another warning");
        // Expects 2 records: the second unsupported-properties warning and "Another warning". The
        // supplier prints what was recorded if the assertion fails.
        assertEquals(2, logged.size(), logged::toString);
    }

    private static void warn(Set<String> properties) {
        // Fills the persistence-unit name and the set's toString into the message text the filter
        // examines.
        org.jboss.logging.Logger.getLogger(FastBootHibernatePersistenceProvider.class).warnf(
                "Persistence-unit [%s] sets unsupported properties. Unsupported properties being set: %s", "<default>",
                properties);
    }
}
