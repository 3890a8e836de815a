/*
 * Covers the server's whole lifecycle. In this JVM, it starts through TestServer and answers 404
 * for an unknown path without logging the unsupported-properties warning. It then stops with code
 * 0 and repeats the start and stop. A second test launches KeycloakMain in a child JVM, waits for
 * the address line in its output, ends the process, and expects exit code 0.
 */
package org.keycloak.quarkus.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class KeycloakMainTest {

    private final List<String> warnings = new CopyOnWriteArrayList<>();

    private Logger hibernateLogger; // holds the recording handler

    @Test
    void startsAnswersAndStops() throws Exception {
        // Recording starts before the server, so warnings logged during boot are captured.
        hibernateLogger = TestServer.recordHibernateProviderLog(warnings);
        TestServer.start();

        assertEquals(404, TestServer.post("/no/such/path", "").statusCode());
        // application.properties sets hibernate.order_inserts, which the recorded set holds
        assertTrue(warnings.stream().noneMatch(message -> message.contains("sets unsupported properties")), warnings::toString);

        // Must return 0 before the next start, because each start replaces the single exit future
        // that stop reads.
        TestServer.assertStopsCleanly();

        TestServer.start(); // again, on the same database and transaction log
        assertEquals(404, TestServer.post("/no/such/path", "").statusCode());
        TestServer.assertStopsCleanly();
    }

    @Test
    void mainLogsItsAddressAndExitsWithZeroOnSigterm() throws Exception {
        // The child uses the test's classpath but its own port, in-memory database and
        // transaction-log directory.
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dquarkus.http.port=8182",
                "-Dquarkus.datasource.jdbc.url=jdbc:h2:mem:main",
                "-Dquarkus.transaction-manager.object-store.directory=target/transaction-logs-main",
                KeycloakMain.class.getName()).redirectErrorStream(true).start();
        // redirectErrorStream merges stderr into this stream, so the address line is found
        // whichever stream carries it. A null line means the output ended first.
        BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        do {
            line = output.readLine();
        } while (line != null && !line.contains("Listening on: http://localhost:8182"));
        assertTrue(line != null, "the server did not log its address");

        server.destroy();
        // destroy asks the process to end; waitFor is false if it has not exited within 60
        // seconds.
        assertTrue(server.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, server.exitValue());
    }
}
