// Annotation literal of @JdbcDriver.
package io.quarkus.agroal.runtime;

import jakarta.enterprise.util.AnnotationLiteral;

public class JdbcDriver_ArcAnnotationLiteral extends AnnotationLiteral<JdbcDriver> implements JdbcDriver {

    /**
     * Returned as-is by value(); AnnotationLiteral bases equals and hashCode on member values, so
     * literals with equal values compare equal.
     */
    private final String value;

    public JdbcDriver_ArcAnnotationLiteral(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return value;
    }
}
