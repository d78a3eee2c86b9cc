package unnamed;

/**
 * The app's navigation state, handed to the alert settings screen; its members come with the screens.
 */
public final class NavState {}
