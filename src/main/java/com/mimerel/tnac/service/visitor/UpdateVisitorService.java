/*
 * Declares two visitor-update triggers: one with no argument, named periodic, and one for a given
 * Organizer.
 */
package com.mimerel.tnac.service.visitor;

import com.mimerel.tnac.object.organizer.Organizer;

public interface UpdateVisitorService {
  public void updateVisitorPeriodically();

  public void updateVisitorAsynchronously(Organizer organizer);
}
