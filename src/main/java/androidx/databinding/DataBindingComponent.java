package androidx.databinding;

/**
 * The component interface the data binding compiler writes for the app: it lists the binding
 * adapters that need an instance. The app's layouts use only static adapters, so it is empty.
 */
public interface DataBindingComponent {
}
