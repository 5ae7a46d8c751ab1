package oracle.wsdl.toolkit;

import java.util.HashMap;
import java.util.Map;

/**
 * A small service class of two methods, published by WSDLGenerator (rpc style).
 */
public class QuoteService {

  private Map quotes = new HashMap();

  public Quote getQuote(String symbol) {
    return (Quote) quotes.get(symbol);
  }

  public void setQuote(Quote quote) {
    quotes.put(quote.getSymbol(), quote);
  }
}
