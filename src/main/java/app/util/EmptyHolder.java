/*
 * An empty package-private class that declares no fields, methods or constructors.
 */
package app.util;

class EmptyHolder {
    
}
