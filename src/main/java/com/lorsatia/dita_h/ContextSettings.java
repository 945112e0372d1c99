package com.lorsatia.dita_h;

/**
 * The settings held by the context; nothing reads them yet.
 */
public class ContextSettings {
}
