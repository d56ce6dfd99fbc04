/*
 * Declares an empty class that holds no fields or methods.
 */
package cn.brarolor.publisher.module.alipay.sign;

public class AlipayDialog {
}
