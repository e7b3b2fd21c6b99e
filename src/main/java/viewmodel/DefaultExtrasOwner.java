package viewmodel;

/**
 * An owner that has default extras for the view models it creates.
 */
public interface DefaultExtrasOwner {
    Extras getDefaultCreationExtras();
}
