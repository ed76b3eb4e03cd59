/*
 * Holds the package's permission name as a constant for code needing it.
 */
package soo.project.EarSmart;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="soo.project.EarSmart.permission.C2D_MESSAGE";
    }
}
