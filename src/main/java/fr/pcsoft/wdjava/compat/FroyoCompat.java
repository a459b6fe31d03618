/*
 * Empty compatibility layer that inherits everything from EclairCompat unchanged.
 */
package fr.pcsoft.wdjava.compat;

public class FroyoCompat extends EclairCompat {
}
