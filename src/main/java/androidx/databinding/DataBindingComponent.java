package androidx.databinding;

/**
 * The data-binding compiler generates this interface into every app that uses data binding; this
 * app binds no adapters, so it is empty.
 */
public interface DataBindingComponent {
}
