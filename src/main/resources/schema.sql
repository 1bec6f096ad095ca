CREATE TABLE IF NOT EXISTS `user` (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_name VARCHAR(64) NOT NULL UNIQUE,
    password VARCHAR(100) NOT NULL,
    name VARCHAR(64),
    admin_type INT,
    time DATETIME,
    status INT
);

CREATE TABLE IF NOT EXISTS information_reporting (
    id BIGINT PRIMARY KEY,
    name VARCHAR(64),
    phone VARCHAR(32),
    wx_phone VARCHAR(32),
    company VARCHAR(255),
    customer_name VARCHAR(255),
    entry_name VARCHAR(255),
    project_amount VARCHAR(64),
    tender_time VARCHAR(64),
    content TEXT,
    trade VARCHAR(64),
    licensing VARCHAR(8),
    product VARCHAR(255),
    parameters TEXT,
    file TEXT,
    reporting_time DATETIME,
    del_status INT DEFAULT 1,
    status INT,
    openid VARCHAR(64)
);
