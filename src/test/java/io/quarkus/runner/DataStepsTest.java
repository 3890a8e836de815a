/*
 * Checks, with the test server running, which beans the CDI container gives for the datasource.
 * For each database kind it resolves the kind's AgroalConnectionConfigurer and compares the class
 * behind the client proxy. It then checks that the default datasource's pool has exactly one
 * interceptor. On connection acquire, that interceptor must make one call on the connection,
 * passing 30000 as the second argument.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.agroal.api.AgroalDataSource;
import io.agroal.api.AgroalPoolInterceptor;
import io.quarkus.agroal.runtime.AgroalConnectionConfigurer;
import io.quarkus.agroal.runtime.JdbcDriver;
import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.jdbc.h2.runtime.H2AgroalConnectionConfigurer;
import io.quarkus.jdbc.mariadb.runtime.MariaDBAgroalConnectionConfigurer;
import io.quarkus.jdbc.mssql.runtime.MsSQLAgroalConnectionConfigurer;
import io.quarkus.jdbc.mysql.runtime.MySQLAgroalConnectionConfigurer;
import io.quarkus.jdbc.oracle.runtime.OracleAgroalConnectionConfigurer;
import io.quarkus.jdbc.postgresql.runtime.PostgreSQLAgroalConnectionConfigurer;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.keycloak.quarkus.runtime.TestServer;
import org.keycloak.quarkus.runtime.configuration.UpdateSocketTimeoutOnConnectionAcquireInterceptor;

class DataStepsTest {

    @Test
    void picksTheConfigurerOfEachKindAndTheInterceptors() throws Exception {
        TestServer.start();
        try {
            // Map.of keys are distinct kinds, and the JdbcDriver literal qualifies each lookup.
            // ClientProxy.unwrap removes the CDI client proxy, so getClass gives the bean's own
            // class rather than the proxy's.
            Map.of("h2", H2AgroalConnectionConfigurer.class, "postgresql", PostgreSQLAgroalConnectionConfigurer.class,
                    "mariadb", MariaDBAgroalConnectionConfigurer.class, "mysql", MySQLAgroalConnectionConfigurer.class,
                    "mssql", MsSQLAgroalConnectionConfigurer.class, "oracle", OracleAgroalConnectionConfigurer.class)
                    .forEach((kind, configurer) -> assertEquals(configurer, ClientProxy.unwrap(Arc.container()
                            .instance(AgroalConnectionConfigurer.class, new JdbcDriver.JdbcDriverLiteral(kind)).get()).getClass()));
            // H2 keeps no network timeout: the pool's interceptors are handed a connection that records it
            List<AgroalPoolInterceptor> interceptors = Arc.container().instance(AgroalDataSource.class).get().getPoolInterceptors();
            assertEquals(List.of(UpdateSocketTimeoutOnConnectionAcquireInterceptor.class), // no Oracle interceptor on H2
                    interceptors.stream().map(interceptor -> ClientProxy.unwrap(interceptor).getClass()).toList());
            List<Object> timeouts = new ArrayList<>();
            // The dynamic proxy answers every Connection method by adding its second argument to
            // timeouts. The assertion below therefore requires exactly one call, carrying 30000.
            interceptors.get(0).onConnectionAcquire((Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { Connection.class }, (proxy, method, args) -> timeouts.add(args[1])));
            assertEquals(List.of(30000), timeouts);
        } finally {
            // Stops the server in finally even when an assertion fails, so a later test can start
            // it again.
            TestServer.stop();
        }
    }
}
