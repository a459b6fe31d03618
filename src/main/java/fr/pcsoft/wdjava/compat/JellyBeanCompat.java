/*
 * Empty compatibility layer that inherits everything from IceCreamSandwichCompat unchanged.
 */
package fr.pcsoft.wdjava.compat;

public class JellyBeanCompat extends IceCreamSandwichCompat {
}
