/*
 * Declares an empty entity class with no fields or methods.
 */
package entity;

public class SkinAge {
}
