/*
 * Abstract base whose subclasses each supply a text label through getLabel.
 */
package app.binding;

public abstract class Labeled {
    public abstract String getLabel();
}
