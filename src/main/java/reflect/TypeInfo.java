package reflect;

/**
 * Describes the type an instance is created for.
 */
public class TypeInfo {
}
