/*
 * Acts as a startup task that records its build-step name in the startup context, then passes
 * Keycloak's recorder a set of Hibernate settings and native query names to mark as unsupported.
 * deploy builds the values array and hands it to deploy_0, which never reads it.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.LinkedHashSet;

import org.keycloak.quarkus.runtime.KeycloakRecorder;

public class KeycloakProcessor$prepareKeycloakLogFilter2020436198 implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("KeycloakProcessor.prepareKeycloakLogFilter");
        Object[] values = this.$quarkus$createArray();
        this.deploy_0(context, values);
    }

    public void deploy_0(StartupContext context, Object[] values) {
        // A new recorder is created on each deploy_0 call; only its setter is invoked here.
        KeycloakRecorder recorder = new KeycloakRecorder();
        // LinkedHashSet keeps the names in insertion order and collapses any duplicates.
        LinkedHashSet properties = new LinkedHashSet();
        properties.add("hibernate.jdbc.log.errors");
        properties.add("kc.query.deleteExpiredClientSessions[native]");
        properties.add("hibernate.query.startup_check");
        properties.add("kc.query.deleteClientSessionsByUser[native]");
        properties.add("kc.query.deleteClientSessionsByRealm[native]");
        properties.add("kc.query.deleteRootAuthSessionsByUser[native]");
        properties.add("kc.query.deleteUserConsentsByRealm[native]");
        properties.add("kc.query.deleteUserConsentClientScopesByClient[native]");
        properties.add("hibernate.order_inserts");
        properties.add("kc.query.deleteUserConsentClientScopesByRealm[native]");
        properties.add("kc.query.deleteClientSessionsByRealmSessionType[native]");
        properties.add("hibernate.use_sql_comments");
        // The raw set is passed on with all twelve names already added.
        recorder.setHibernateUnsupportedProperties(properties);
    }

    /**
     * No recorded values are needed, so the array is always empty.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
