/*
 * Writes java.lang.reflect.Method references to an object stream, sending the full selector the
 * first time a method is seen and a compact id afterwards. Ids are numbered per instance in
 * first-send order, so the reading side must number methods the same way. reset() restarts the
 * numbering at zero.
 */
package oracle.oc4j.rmi;

import com.dorbevel.io.IOUtils;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ClientRmiMethodCache
{
  private Map m_sentMethods = new HashMap();
  private int m_sentMethodsLength = 0;
  
  public void reset()
  {
    m_sentMethods =  new HashMap();
    m_sentMethodsLength = 0;    
  }
  
    
  /**
   * A 0 marks a new method and is followed by its selector. A repeated method writes its id plus
   * one, so the first cached method (id 0) is sent as 1 and never collides with the 0 marker.
   */
  public void writeMethod(java.lang.reflect.Method method, ObjectOutputStream out) throws IOException
  {
    Integer methodID = (Integer)m_sentMethods.get(method);
    if (methodID != null)
    {
      IOUtils.writeCompressedInt(out, methodID.intValue() + 1);
    }
    else
    {
      IOUtils.writeCompressedInt(out, 0);
      methodID = new Integer(m_sentMethodsLength++);
      m_sentMethods.put(method, methodID);
      writeMethodSelector(out, method);
    }   
  }
  
  /**
   * The selector is written in a fixed order: declaring class name, method name, parameter count,
   * then the name of each parameter type.
   */
  protected void writeMethodSelector(ObjectOutputStream out, java.lang.reflect.Method method) throws IOException
  {
    out.writeUTF(method.getDeclaringClass().getName());
    out.writeUTF(method.getName());
    
    Class[] methodArgs = method.getParameterTypes();
    IOUtils.writeCompressedInt(out, methodArgs.length);
    for (int i=0; i< methodArgs.length; i++)
    {
      out.writeUTF(methodArgs[i].getName());
    }
  }
  
  
    
}
