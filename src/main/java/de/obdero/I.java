/*
 * Abstract generic holder with a T field; subclasses supply get.
 */
package de.obdero;

abstract class I<T>
{
    int answer = 42;
    T ernie;
    
    abstract T get();
}
