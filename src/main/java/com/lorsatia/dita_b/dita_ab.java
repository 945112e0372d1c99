/*
 * Exception naming a product. The message is a fixed text followed by the name, and dita_d returns
 * the name as given.
 */
package com.lorsatia.dita_b;

/**
 * No licence is installed for the product.
 */
public class dita_ab extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final String TEXT = new com.lorsatia.dita_a.dita_n(new long[]{}).toString();
  private final String product;

  public dita_ab(String product) {
    super(TEXT + product);
    this.product = product;
  }

  public String dita_d() {
    return product;
  }
}
