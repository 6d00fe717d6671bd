/*
 * Reply wrapping a plain list of compact users.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.CompactUser;

import java.util.List;

public class UserListResponse
{
  public List<CompactUser> users;
}
