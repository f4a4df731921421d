package kd.scm.mal.domain.service.impl;

import kd.scm.mal.domain.service.MalVersionSwitchService;

/**
 * 由 DomainServiceFactory 注册的 MalVersionSwitchService 实现
 */
public class MalVersionSwitchServiceImpl implements MalVersionSwitchService {
}
