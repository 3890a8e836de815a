/*
 * Reads the optional timeout once, when the interceptor is built. On each acquire it either leaves
 * the connection as it is or sets its network timeout.
 */
package org.keycloak.quarkus.runtime.configuration;

import io.agroal.api.AgroalPoolInterceptor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Optional;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Sets the network timeout named by {@code db.socket-timeout} (milliseconds) on each connection
 * taken from the pool.
 */
public class UpdateSocketTimeoutOnConnectionAcquireInterceptor implements AgroalPoolInterceptor {

    private final Optional<Integer> timeout = ConfigProvider.getConfig().getOptionalValue("db.socket-timeout", Integer.class);

    @Override
    public void onConnectionAcquire(Connection connection) {
        if (timeout.isPresent()) {
            try {
                // Runnable::run runs any task the driver hands over on that same thread, so no
                // executor is needed; a value of 30000 means 30 seconds.
                connection.setNetworkTimeout(Runnable::run, timeout.get());
            } catch (SQLException e) {
                // onConnectionAcquire cannot throw SQLException, so a driver failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
    }
}
