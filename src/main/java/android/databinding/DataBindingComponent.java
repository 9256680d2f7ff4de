package android.databinding;

/**
 * As the data-binding processor writes it: the app has no instance binding adapters, so the
 * component has no members.
 */
public interface DataBindingComponent {
}
