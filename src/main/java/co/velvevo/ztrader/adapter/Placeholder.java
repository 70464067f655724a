/*
 * An empty package-private class that declares no fields or methods.
 */
package co.velvevo.ztrader.adapter;

class Placeholder {}
