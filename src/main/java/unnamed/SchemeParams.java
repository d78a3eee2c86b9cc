package unnamed;

/** The parameter set a KeyGenerationParams was made for. */
public class SchemeParams {
}
