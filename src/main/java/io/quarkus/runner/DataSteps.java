/*
 * Registers the transaction manager, the default Agroal datasource and the default Hibernate ORM
 * persistence unit with an ArC container. beans() supplies the bean definitions, and start() then
 * drives the Narayana, Agroal and Hibernate ORM recorders. All settings are read on demand through
 * config() from SmallRyeConfig mappings, so each type in MAPPINGS has to be registered before
 * either method runs. The default datasource's kind, from dbKind(), decides whether the extra
 * Oracle interceptor bean is added and which product name and dialect version are handed to
 * Hibernate. start() resolves the datasource and the session factory through Arc.container(), so
 * the container built from beans() must already be current.
 */
package io.quarkus.runner;

import io.agroal.api.AgroalDataSource;
import io.agroal.api.AgroalPoolInterceptor;
import io.quarkus.agroal.runtime.AgroalDataSourceSupport;
import io.quarkus.agroal.runtime.AgroalOpenTelemetryWrapper;
import io.quarkus.agroal.runtime.DataSources;
import io.quarkus.agroal.runtime.DataSourcesJdbcBuildTimeConfig;
import io.quarkus.agroal.runtime.DataSourcesJdbcRuntimeConfig;
import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.datasource.common.runtime.DataSourceUtil;
import io.quarkus.datasource.common.runtime.DatabaseKind;
import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.hibernate.orm.runtime.HibernateOrmPersistenceUnitProviderHelper;
import io.quarkus.hibernate.orm.runtime.HibernateOrmRecorder;
import io.quarkus.hibernate.orm.runtime.HibernateOrmRuntimeConfig;
import io.quarkus.hibernate.orm.runtime.JPAConfig;
import io.quarkus.hibernate.orm.runtime.PersistenceUnitUtil;
import io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder_Bean;
import io.quarkus.hibernate.orm.runtime.RequestScopedStatelessSessionHolder_Bean;
import io.quarkus.hibernate.orm.runtime.TransactionSessions_Bean;
import io.quarkus.hibernate.orm.runtime.boot.QuarkusPersistenceUnitDefinition;
import io.quarkus.hibernate.orm.runtime.boot.QuarkusPersistenceUnitDescriptor;
import io.quarkus.hibernate.orm.runtime.config.DatabaseOrmCompatibilityVersion;
import io.quarkus.hibernate.orm.runtime.config.DialectVersions;
import io.quarkus.hibernate.orm.runtime.customized.BuiltinFormatMapperBehaviour;
import io.quarkus.hibernate.orm.runtime.migration.MultiTenancyStrategy;
import io.quarkus.hibernate.orm.runtime.proxies.PreGeneratedProxies;
import io.quarkus.hibernate.orm.runtime.recording.RecordedConfig;
import io.quarkus.jdbc.h2.runtime.H2AgroalConnectionConfigurer_Bean;
import io.quarkus.jdbc.mariadb.runtime.MariaDBAgroalConnectionConfigurer_Bean;
import io.quarkus.jdbc.mssql.runtime.MsSQLAgroalConnectionConfigurer_Bean;
import io.quarkus.jdbc.mysql.runtime.MySQLAgroalConnectionConfigurer_Bean;
import io.quarkus.jdbc.oracle.runtime.OracleAgroalConnectionConfigurer_Bean;
import io.quarkus.jdbc.oracle.runtime.RollbackOnConnectionClosePoolInterceptor_Bean;
import io.quarkus.jdbc.postgresql.runtime.PostgreSQLAgroalConnectionConfigurer_Bean;
import io.quarkus.narayana.jta.RequestScopedTransaction_Bean;
import io.quarkus.narayana.jta.runtime.NarayanaJtaProducers;
import io.quarkus.narayana.jta.runtime.NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_Bean;
import io.quarkus.narayana.jta.runtime.NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_Bean;
import io.quarkus.narayana.jta.runtime.NarayanaJtaRecorder;
import io.quarkus.narayana.jta.runtime.QuarkusRecoveryService;
import io.quarkus.narayana.jta.runtime.TransactionManagerConfiguration;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.context.jta.context.propagation.JtaContextProvider$LifecycleManager_Bean;

import jakarta.enterprise.inject.Any;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.PersistenceUnitTransactionType;
import jakarta.persistence.PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_Bean;
import jakarta.transaction.TransactionManager;
import jakarta.transaction.TransactionSynchronizationRegistry;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;

import javax.sql.DataSource;

import org.eclipse.microprofile.config.ConfigProvider;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AvailableSettings;
import org.keycloak.quarkus.runtime.configuration.UpdateSocketTimeoutOnConnectionAcquireInterceptor_Bean;

import com.arjuna.common.util.propertyservice.PropertiesFactory;

/**
 * The beans and start-up tasks of the transaction manager, the default datasource and the default
 * persistence unit.
 */
public class DataSteps {

    /**
     * Config mapping types for the datasource, JDBC, transaction manager and ORM runtime settings.
     * Each of these six is a type that config() is called with in this class.
     * SmallRyeConfig.getConfigMapping only returns mappings registered with the config, so all six
     * must be registered before any bean creator or start runs.
     */
    public static final List<Class<?>> MAPPINGS = List.of(DataSourcesBuildTimeConfig.class, DataSourcesRuntimeConfig.class,
            DataSourcesJdbcBuildTimeConfig.class, DataSourcesJdbcRuntimeConfig.class, TransactionManagerConfiguration.class,
            HibernateOrmRuntimeConfig.class);

    /**
     * Names of the default datasource and persistence unit. Every datasource and unit lookup in
     * this class goes through these two names, so only the defaults are set up.
     */
    private static final String DS = DataSourceUtil.DEFAULT_DATASOURCE_NAME;
    private static final String PU = PersistenceUnitUtil.DEFAULT_PERSISTENCE_UNIT_NAME;
    /**
     * Key of the synthetic PersistenceUnitUtil bean. Both maps that start passes to
     * initRuntimeSupplierBeans use this same key.
     */
    private static final String UTIL_KEY = "jakarta_persistence_PersistenceUnitUtil_6ceac4ae6269cf779a88c8bfb54e8729c8d1f6f3";
    /**
     * Product names written into the Jakarta database-name setting, one per supported kind. start
     * looks the kind up here with no fallback, and Properties rejects a null value, so dbKind must
     * be one of these six.
     */
    private static final Map<String, String> PRODUCTS = Map.of(DatabaseKind.H2, "H2", DatabaseKind.POSTGRESQL, "PostgreSQL",
            DatabaseKind.MARIADB, "MariaDB", DatabaseKind.MYSQL, "MySQL", DatabaseKind.MSSQL, "Microsoft SQL Server",
            DatabaseKind.ORACLE, "Oracle");
    /**
     * Fallback dialect versions for a datasource with no db-version set. Only H2, MariaDB and SQL
     * Server have one here, so PostgreSQL, MySQL or Oracle without a configured version get no
     * version setting at all.
     */
    private static final Map<String, String> VERSIONS = Map.of(DatabaseKind.H2, DialectVersions.Defaults.H2,
            DatabaseKind.MARIADB, DialectVersions.Defaults.MARIADB, DatabaseKind.MSSQL, DialectVersions.Defaults.MSSQL);

    /**
     * Each generated _Bean takes its dependencies as suppliers of the bean objects created in this
     * method. One bean object is therefore shared wherever it is injected. The two-argument
     * ExtraBean constructor exposes only the class itself and Object.
     */
    public static List<InjectableBean<?>> beans() {
        ExtraBean<JPAConfig> jpaConfig = new ExtraBean<>(JPAConfig.class,
                c -> new JPAConfig(config(HibernateOrmRuntimeConfig.class)));
        ExtraBean<NarayanaJtaProducers> producers = new ExtraBean<>(NarayanaJtaProducers.class, c -> new NarayanaJtaProducers());
        // The transaction manager comes from its own new NarayanaJtaProducers, not from the
        // producers bean above.
        ExtraBean<TransactionManager> transactionManager = new ExtraBean<>(TransactionManager.class,
                c -> new NarayanaJtaProducers().transactionManager());
        ExtraBean<TransactionManagerConfiguration> transactionConfig = new ExtraBean<>(TransactionManagerConfiguration.class,
                c -> config(TransactionManagerConfiguration.class));
        // This bean is exposed as both SessionFactory and EntityManagerFactory with the default
        // qualifiers. Its creator resolves JPAConfig from the running container and unwraps the
        // default unit's EntityManagerFactory.
        ExtraBean<SessionFactory> sessionFactory = new ExtraBean<>(SessionFactory.class,
                Set.of(SessionFactory.class, EntityManagerFactory.class, Object.class), ExtraBean.DEFAULT,
                c -> Arc.container().instance(JPAConfig.class).get().getEntityManagerFactory(PU, false)
                        .unwrap(SessionFactory.class));
        // Kept in a variable because RequestScopedTransaction_Bean below also takes it as a
        // dependency.
        NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_Bean userTransaction = new NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_Bean(
                () -> producers);
        // A mutable ArrayList copy, so the Oracle-only interceptor can be appended. The last bean
        // exposes AgroalDataSource and DataSource and builds the pool through dataSources(). That
        // method in turn resolves the TransactionManager and synchronization registry beans from
        // this same list.
        List<InjectableBean<?>> beans = new ArrayList<>(List.<InjectableBean<?>>of(jpaConfig, producers, transactionManager, transactionConfig,
                sessionFactory, userTransaction,
                new NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_Bean(
                        () -> producers),
                new RequestScopedTransaction_Bean(() -> userTransaction, () -> transactionManager, () -> transactionConfig),
                new TransactionSessions_Bean(() -> jpaConfig), new RequestScopedSessionHolder_Bean(),
                new RequestScopedStatelessSessionHolder_Bean(),
                new PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_Bean(() -> sessionFactory),
                new JtaContextProvider$LifecycleManager_Bean(), new H2AgroalConnectionConfigurer_Bean(),
                new MariaDBAgroalConnectionConfigurer_Bean(), new MsSQLAgroalConnectionConfigurer_Bean(),
                new MySQLAgroalConnectionConfigurer_Bean(), new OracleAgroalConnectionConfigurer_Bean(),
                new PostgreSQLAgroalConnectionConfigurer_Bean(), new UpdateSocketTimeoutOnConnectionAcquireInterceptor_Bean(),
                new ExtraBean<AgroalDataSource>(AgroalDataSource.class,
                        Set.of(AgroalDataSource.class, DataSource.class, Object.class), ExtraBean.DEFAULT,
                        c -> dataSources().createDataSource(DS, false, Map.of()))));
        // The rollback-on-close pool interceptor is registered only for an Oracle datasource.
        // dbKind throws when no kind is configured, so beans() already needs the kind set.
        if (DatabaseKind.isOracle(dbKind())) {
            beans.add(new RollbackOnConnectionClosePoolInterceptor_Bean());
        }
        return beans;
    }

    /**
     * Runs start-up in a fixed order: configure Narayana and start recovery, then create the
     * datasource and queue its close, then build and start the persistence unit. The
     * ShutdownContext must be stored in the StartupContext under its class name. The suppressed
     * warnings come from the raw Function cast further down.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void start(StartupContext context) {
        ShutdownContext shutdown = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
        // Narayana is configured before the datasource bean is first resolved. Creating the pool
        // in dataSources() fetches the TransactionManager, the recovery service instance and the
        // synchronization registry.
        NarayanaJtaRecorder jta = new NarayanaJtaRecorder(new RuntimeValue<>(config(TransactionManagerConfiguration.class)));
        jta.handleShutdown(shutdown);
        jta.setDefaultProperties(PropertiesFactory.getDefaultProperties());
        jta.disableTransactionStatusManager();
        jta.setNodeName();
        jta.setDefaultTimeout();
        jta.setConfig();
        // Recovery covers only the default datasource, mapped to the property name of its JDBC
        // transactions setting.
        jta.startRecoveryService(Map.of(DS, "quarkus.datasource.jdbc.transactions"), Set.of(DS));

        // Resolving the singleton here creates the pool now rather than on first injection. Its
        // close is queued as a shutdown task.
        AgroalDataSource dataSource = Arc.container().instance(AgroalDataSource.class).get();
        shutdown.addShutdownTask(dataSource::close);

        HibernateOrmRuntimeConfig ormConfig = config(HibernateOrmRuntimeConfig.class);
        HibernateOrmRecorder orm = new HibernateOrmRecorder(new RuntimeValue<>(ormConfig), new PreGeneratedProxies());
        orm.callHibernateFeatureInit(true);
        String kind = dbKind();
        // An explicit db-version wins, otherwise the VERSIONS default, otherwise empty. For
        // example, PostgreSQL without db-version ends up empty, while H2 falls back to
        // DialectVersions.Defaults.H2.
        Optional<String> version = config(DataSourcesBuildTimeConfig.class).dataSources().get(DS).dbVersion()
                .or(() -> Optional.ofNullable(VERSIONS.get(kind)));
        Properties properties = new Properties();
        // These are the standard Jakarta settings naming the database product and version. The
        // version is set only when the chain above found one.
        properties.setProperty(AvailableSettings.JAKARTA_HBM2DDL_DB_NAME, PRODUCTS.get(kind));
        version.ifPresent(v -> properties.setProperty(AvailableSettings.JAKARTA_HBM2DDL_DB_VERSION, v));
        // The unit uses JTA transactions and the properties above. Its recorded config names the
        // default datasource and carries the kind and version found above, plus the unit's
        // unsupported properties from runtime config.
        QuarkusPersistenceUnitDefinition unit = new QuarkusPersistenceUnitDefinition(
                new QuarkusPersistenceUnitDescriptor(PU, new HibernateOrmPersistenceUnitProviderHelper(),
                        PersistenceUnitTransactionType.JTA, List.of(), properties, false),
                new RecordedConfig(Optional.of(DS), Optional.of(kind), Optional.of(kind), version, Optional.empty(), Set.of(),
                        MultiTenancyStrategy.NONE, DatabaseOrmCompatibilityVersion.LATEST, BuiltinFormatMapperBehaviour.WARN, null,
                        ormConfig.persistenceUnits().get(PU).unsupportedProperties()),
                List.of(), false, false, Optional.empty(), Optional.empty(), List.of());
        ArcRecorder arc = new ArcRecorder();
        try {
            // Registers, under UTIL_KEY, the supplier that builds the PersistenceUnitUtil for the
            // default unit and the check for whether that bean is active. The raw Function cast
            // makes the supplier fit the map's value type.
            arc.initRuntimeSupplierBeans(Map.of(UTIL_KEY, (Function) orm.persistenceUnitUtilSupplier(PU)),
                    Map.of(UTIL_KEY, orm.checkActiveSupplier(PU, Optional.of(DS), Set.of(), false)));
            orm.setupPersistenceProvider(Map.of());
            // initMetadata turns the single unit definition into what initBeanContainer applies to
            // the current Arc container. startAllPersistenceUnits then starts the unit with the
            // shutdown context.
            orm.startAllPersistenceUnits(arc.initBeanContainer(Arc.container(), List.of(orm.initMetadata(List.of(unit), null,
                    List.of()))), shutdown);
        } catch (Exception e) {
            // Any exception from the ORM steps is rethrown unchecked, so start declares no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Kind of the default datasource, from build-time config. orElseThrow raises
     * NoSuchElementException when none is configured. beans(), start() and dataSources() all call
     * it.
     */
    public static String dbKind() {
        return config(DataSourcesBuildTimeConfig.class).dataSources().get(DS).dbKind().orElseThrow();
    }

    /**
     * Builds a new Agroal DataSources helper on each call; the datasource bean's creator is its
     * only caller here.
     */
    private static DataSources dataSources() {
        // A JDBC URL is required; orElseThrow fails when none is set.
        String url = config(DataSourcesJdbcRuntimeConfig.class).dataSources().get(DS).jdbc().url().orElseThrow();
        // Without a configured driver class, DriverManager finds a registered driver that accepts
        // the URL, and that driver's class name is used. If none accepts it, getDriver throws
        // SQLException, which is rethrown unchecked.
        String driver = config(DataSourcesJdbcBuildTimeConfig.class).dataSources().get(DS).jdbc().driver().orElseGet(() -> {
            try {
                return DriverManager.getDriver(url).getClass().getName();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        });
        // The support entry declares the default datasource with its kind and resolved driver.
        // Pool interceptors are selected with the Any qualifier, so every AgroalPoolInterceptor
        // bean counts whatever its qualifiers.
        return new DataSources(config(DataSourcesBuildTimeConfig.class), config(DataSourcesRuntimeConfig.class),
                config(DataSourcesJdbcBuildTimeConfig.class), config(DataSourcesJdbcRuntimeConfig.class),
                config(TransactionManagerConfiguration.class), Arc.container().instance(TransactionManager.class).get(),
                QuarkusRecoveryService.getInstance(), Arc.container().instance(TransactionSynchronizationRegistry.class).get(),
                new AgroalDataSourceSupport(false, false, Map.of(DS, new AgroalDataSourceSupport.Entry(DS, dbKind(),
                        Optional.empty(), driver, true))),
                Arc.container().select(AgroalPoolInterceptor.class, Any.Literal.INSTANCE),
                Arc.container().select(AgroalOpenTelemetryWrapper.class));
    }

    /**
     * Fetches the mapping from the global config on every call, with no caching here.
     * getConfigMapping throws for a type that was not registered, which is why MAPPINGS lists each
     * type used.
     */
    private static <T> T config(Class<T> type) {
        return ConfigProvider.getConfig().unwrap(SmallRyeConfig.class).getConfigMapping(type);
    }
}
