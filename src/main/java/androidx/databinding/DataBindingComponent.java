// Stands in for the interface the data-binding compiler generates (the runtime names it but does not ship it).
// No binding adapters of this app take a component, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
