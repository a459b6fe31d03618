/*
 * Empty step in the compatibility chain that adds nothing to PlatformCompat.
 */
package fr.pcsoft.wdjava.compat;

public class EclairCompat extends PlatformCompat {
}
