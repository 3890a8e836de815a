/*
 * Describes to the container, through InjectableBean, an application-scoped bean that yields
 * MySQLAgroalConnectionConfigurer objects marked with the "mysql" JdbcDriver qualifier. The
 * constructor looks up the bean types by name through the thread's context class loader and builds
 * the qualifier set once, and the getters return those fixed sets. create makes a real instance.
 * get(CreationalContext) returns one client proxy, built on first use and reused by every later
 * call. Two beans are equal only when their identifier strings match.
 */
package io.quarkus.jdbc.mysql.runtime;

import io.quarkus.agroal.runtime.JdbcDriver_ArcAnnotationLiteral;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class MySQLAgroalConnectionConfigurer_Bean
      implements
      InjectableBean,
      Supplier {

   private final Set types;
   private final Set qualifiers;
   /**
    * Volatile so that a proxy one thread publishes through PROXY_UPDATER is seen by readers on
    * other threads without a lock.
    */
   private volatile MySQLAgroalConnectionConfigurer_ClientProxy proxy;
   private static final AtomicReferenceFieldUpdater PROXY_UPDATER;

   private MySQLAgroalConnectionConfigurer_ClientProxy proxy() {
      MySQLAgroalConnectionConfigurer_ClientProxy p = proxy;
      if (p == null) {
         p = new MySQLAgroalConnectionConfigurer_ClientProxy("QpIpAbMezzgmZvuSzmB6zknKZok");
         // When two threads race, only one compareAndSet from null succeeds. The losing thread
         // drops its own proxy and rereads the field, so every caller ends up with the same
         // instance.
         if(!PROXY_UPDATER.compareAndSet(this, null, p)) {
            p = proxy;
         }
      }
      return p;
   }

   public MySQLAgroalConnectionConfigurer_Bean() {
      try {
         ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
         // Passing false loads the class without running its static initializers.
         Class configurerType = Class.forName("io.quarkus.agroal.runtime.AgroalConnectionConfigurer", false, contextClassLoader);
         Class beanType = Class.forName("io.quarkus.jdbc.mysql.runtime.MySQLAgroalConnectionConfigurer", false, contextClassLoader);
         this.types = Set.of(configurerType, beanType, Object.class);
         this.qualifiers = Set.of(new JdbcDriver_ArcAnnotationLiteral("mysql"), Any.Literal.INSTANCE);
      } catch (Throwable t) {
         // Passes on a ClassNotFoundException or any other throwable unchanged, even though the
         // constructor declares no checked exceptions.
         throw rethrow(t);
      }
   }

   public MySQLAgroalConnectionConfigurer create(CreationalContext context) {
      try {
         return new MySQLAgroalConnectionConfigurer();
      } catch (Exception e) {
         // Unchecked exceptions keep their type, and only checked ones are wrapped in
         // CreationException.
         if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         } else {
            throw new CreationException(e);
         }
      }
   }

   /**
    * The Supplier view returns this descriptor itself, not a bean instance.
    */
   public Object get() {
      return this;
   }

   /**
    * The context is ignored, and callers always get the shared proxy rather than a new object from
    * create.
    */
   public MySQLAgroalConnectionConfigurer get(CreationalContext context) {
      return this.proxy();
   }

   public String getIdentifier() {
      return "QpIpAbMezzgmZvuSzmB6zknKZok";
   }

   public Set getTypes() {
      return this.types;
   }

   public Class getScope() {
      return ApplicationScoped.class;
   }

   public Set getQualifiers() {
      return this.qualifiers;
   }

   public Class getBeanClass() {
      return MySQLAgroalConnectionConfigurer.class;
   }

   public boolean isSuppressed() {
      return false;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else if (!(other instanceof InjectableBean)) {
         return false;
      } else {
         return "QpIpAbMezzgmZvuSzmB6zknKZok".equals(((InjectableBean)other).getIdentifier());
      }
   }

   public int hashCode() {
      return -658525438;
   }

   public String toString() {
      return Beans.toString(this);
   }

   static {
      // Finds the field named "proxy" by reflection, so renaming it, changing its type or dropping
      // volatile makes class initialization fail.
      PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(MySQLAgroalConnectionConfigurer_Bean.class, MySQLAgroalConnectionConfigurer_ClientProxy.class, "proxy");
   }

   // Rethrows any throwable unchanged without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
