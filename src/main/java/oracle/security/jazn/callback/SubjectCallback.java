/*
 * JAAS callback that carries a Subject from a handler to a login module; the Subject stays null
 * until setSubject is called.
 */
package oracle.security.jazn.callback;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;

public class SubjectCallback implements Callback
{
    private Subject _subject = null;
    
    public SubjectCallback()
    {
        _subject = null; 
    }
    
    public void setSubject(Subject subject) 
    {
        _subject = subject; 
    }
    
    public Subject getSubject() 
    {
        return _subject; 
    }

}
