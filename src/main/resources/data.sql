-- the first admin: admin / admin123
INSERT IGNORE INTO `user` (id, user_name, password, name, admin_type, time, status)
VALUES (1, 'admin', '$2a$10$vPUbwIKBaja9euFekfrI4.2F9zQAEuU9TsFCCRRLm9cA.U.9xcTxu', '管理员', 1, NOW(), 1);
