// Stands in for the framework's ComponentFailureException.
package com.meldevo.m11.arch.component;

public class ComponentFailureException extends Exception
{
}
