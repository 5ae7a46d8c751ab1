package oracle.wsdl.toolkit;

/**
 * The bean QuoteService takes and returns.
 */
public class Quote {

  private String symbol;

  private float price;

  public String getSymbol() {
    return symbol;
  }

  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  public float getPrice() {
    return price;
  }

  public void setPrice(float price) {
    this.price = price;
  }
}
