package com.teamcenter.ss.webtoolkit.service;

import com.teamcenter.ss.webtoolkit.context.Initializable;

/**
 * Represents a service that must support initialization from a configuration.
 * The managed service must also support naming (for indexing).
 * 
 */
public interface Service extends Initializable {
}
