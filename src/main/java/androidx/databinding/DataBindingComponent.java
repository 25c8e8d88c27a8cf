package androidx.databinding;

/**
 * Generated per app by the data binding compiler: it would hold a getter for each class with
 * instance binding adapters. All of this app's binding adapters are static, so it has none.
 */
public interface DataBindingComponent {
}
