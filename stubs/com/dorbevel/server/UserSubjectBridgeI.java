/*
 * Stand-in for the application server's bridge between its users and JAAS subjects.
 */
package com.dorbevel.server;

import com.dorbevel.security.User;
import com.dorbevel.security.UserManager;

import javax.security.auth.Subject;

public interface UserSubjectBridgeI
{
  Subject toSubject(User user);

  User toUser(Subject subject, UserManager userManager);
}
