package unnamed;

// Stands in for androidx.compose.ui.text.intl.LocaleList, the locales text is classified in.
public interface ClassifierHost {
}
