package androidx.databinding;

/** What the binding compiler generates when the app declares no binding adapters: an empty component. */
public interface DataBindingComponent {
}
