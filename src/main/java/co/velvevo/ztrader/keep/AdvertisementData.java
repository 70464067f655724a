/*
 * Empty class with no fields or methods, so it carries no state.
 */
package co.velvevo.ztrader.keep;

public class AdvertisementData {
}
