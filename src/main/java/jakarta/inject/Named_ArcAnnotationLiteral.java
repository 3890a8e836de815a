// Annotation literal of @Named.
package jakarta.inject;

import jakarta.enterprise.util.AnnotationLiteral;

/**
 * Returns from value() exactly the string given to the constructor; AnnotationLiteral supplies
 * annotationType, equals and hashCode.
 */
public class Named_ArcAnnotationLiteral extends AnnotationLiteral<Named> implements Named {

    private final String value;

    public Named_ArcAnnotationLiteral(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return value;
    }
}
